/*
 * Pairs a return code with a return address; until set, the code is 0 and the address is null.
 */
package com.fenvozo.stovesdkcore.models;

public class PopupNoticeListManualInfo {

  private int return_code;
  private String return_url;

  public int getReturn_code() {
    return return_code;
  }

  public void setReturn_code(int return_code) {
    this.return_code = return_code;
  }

  public String getReturn_url() {
    return return_url;
  }

  public void setReturn_url(String return_url) {
    this.return_url = return_url;
  }
}
