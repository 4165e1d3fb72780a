/*
 * A notice entry with sequence ids, an ordering number and an address; it can be passed through
 * Android Parcels and sorted. writeToParcel and readFromParcel must keep the same field order,
 * because Parcel values are read back by position. CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.fenvozo.stovesdkcore.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class NoticeListInfo implements Parcelable, Comparable<NoticeListInfo> {

  private String notice_seq;
  private String notice_seq_sub;
  private int notice_ord;
  private String notice_url;

  /**
   * Parameters come in the order seq, ord, seq_sub, url, which differs from the parcel order seq,
   * seq_sub, ord, url.
   */
  public NoticeListInfo(String notice_seq,
      int notice_ord,
      String notice_seq_sub,
      String notice_url) {
    this.notice_seq = notice_seq;
    this.notice_ord = notice_ord;
    this.notice_seq_sub = notice_seq_sub;
    this.notice_url = notice_url;
  }

  public NoticeListInfo(Parcel in) {
    readFromParcel(in);
  }

  public NoticeListInfo() {
  }

  public String getNotice_seq() {
    return notice_seq;
  }

  public void setNotice_seq(String notice_seq) {
    this.notice_seq = notice_seq;
  }

  public int getNotice_ord() {
    return notice_ord;
  }

  public void setNotice_ord(int notice_ord) {
    this.notice_ord = notice_ord;
  }

  public String getNotice_seq_sub() {
    return notice_seq_sub;
  }

  public void setNotice_seq_sub(String notice_seq_sub) {
    this.notice_seq_sub = notice_seq_sub;
  }

  public String getNotice_url() {
    return notice_url;
  }

  public void setNotice_url(String notice_url) {
    this.notice_url = notice_url;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // This order must match readFromParcel exactly; swapping two writes would load values into the
    // wrong fields.
    parcel.writeString(notice_seq);
    parcel.writeString(notice_seq_sub);
    parcel.writeInt(notice_ord);
    parcel.writeString(notice_url);
  }

  public static final Parcelable.Creator CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel source) {
      return new NoticeListInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
      return new NoticeListInfo[size];
    }
  };

  private void readFromParcel(Parcel in) {
    notice_seq = in.readString();
    notice_seq_sub = in.readString();
    notice_ord = in.readInt();
    notice_url = in.readString();
  }

  @Override
  public int compareTo(@NonNull NoticeListInfo obj) {
    // Sorts ascending by notice_ord: 3 compared with 5 gives -2, so 3 comes first. The subtraction
    // uses int arithmetic, so the sign holds only while the difference fits in an int.
    int obj_ord = obj.getNotice_ord();
    return notice_ord - obj_ord;
  }

}
