/*
 * Records one term agreement: an agreement flag held as a String, plus the term's sequence and
 * type numbers. The fields are package-private, so code in this package can write them without the
 * setters.
 */
package com.fenvozo.stovesdkcore.models;

public class TermAgreeModel {
    String agreement_yn;
    long term_seq;
    long term_type;

    public String getAgreement_yn() {
        return agreement_yn;
    }

    public void setAgreement_yn(String agreement_yn) {
        this.agreement_yn = agreement_yn;
    }

    public long getTerm_seq() {
        return term_seq;
    }

    public void setTerm_seq(long term_seq) {
        this.term_seq = term_seq;
    }

    public long getTerm_type() {
        return term_type;
    }

    public void setTerm_type(long term_type) {
        this.term_type = term_type;
    }
}
