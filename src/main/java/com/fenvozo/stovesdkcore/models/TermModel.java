/*
 * Describes one term offered for agreement: ids, language, titles, a link, flags and ordering,
 * plus a local isAgree mark. The fields are package-private, so code in this package can change
 * them without the setters. The fields ending in _yn are Strings, so they hold whatever text was
 * set rather than checked booleans.
 */
package com.fenvozo.stovesdkcore.models;

public class TermModel {
    /**
     * term_seq_sub, term_seq and term_type are longs that default to 0.
     */
    long						term_seq_sub;
    String						game_id;
    long						term_seq;
    long						term_type;
    String						lang_cd;
    String						title;
    String						title_sub;
    String						term_url;
    String 						require_yn;
    /**
     * A long whose unit is not stated here; it defaults to 0 when unset.
     */
    long						start_dt;
    /**
     * A long that defaults to 0; this class compares nothing, so any ordering by it happens in
     * callers.
     */
    long						sort;
    String						use_yn;
    String						include_push_term_yn;
    String						include_night_push_term_yn;
    /**
     * The only field with an initializer, so a new TermModel starts as not agreed until
     * setAgree(true) is called.
     */
    boolean                     isAgree = false;

    /**
     * isAgree and setAgree follow the boolean bean naming pattern, so the property name is agree
     * rather than isAgree.
     */
    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public long getTerm_seq_sub() {
        return term_seq_sub;
    }

    public void setTerm_seq_sub(long term_seq_sub) {
        this.term_seq_sub = term_seq_sub;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    public void setTitle_sub(String title_sub) {
        this.title_sub = title_sub;
    }

    public String getRequire_yn() {
        return require_yn;
    }

    public void setRequire_yn(String require_yn) {
        this.require_yn = require_yn;
    }

    public long getTerm_seq() {
        return term_seq;
    }

    public void setTerm_seq(long term_seq) {
        this.term_seq = term_seq;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public long getTerm_type() {
        return term_type;
    }

    public void setTerm_type(long term_type) {
        this.term_type = term_type;
    }

    public String getLang_cd() {
        return lang_cd;
    }

    public void setLang_cd(String lang_cd) {
        this.lang_cd = lang_cd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTerm_url() {
        return term_url;
    }

    public void setTerm_url(String term_url) {
        this.term_url = term_url;
    }

    public long getStart_dt() {
        return start_dt;
    }

    public void setStart_dt(long start_dt) {
        this.start_dt = start_dt;
    }

    public String getUse_yn() {
        return use_yn;
    }

    public void setUse_yn(String use_yn) {
        this.use_yn = use_yn;
    }

    public String getInclude_push_term_yn() {
        return include_push_term_yn;
    }

    public void setInclude_push_term_yn(String include_push_term_yn) {
        this.include_push_term_yn = include_push_term_yn;
    }

    public String getInclude_night_push_term_yn() {
        return include_night_push_term_yn;
    }

    public void setInclude_night_push_term_yn(String include_night_push_term_yn) {
        this.include_night_push_term_yn = include_night_push_term_yn;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }
}
