/*
 * Gathers everything that describes one logged event into a single mutable object. App,
 * environment, user, device and transaction metadata are held as strings, alongside nested action,
 * character, custom action and ID engine objects and a Gson JsonObject for data with no fixed
 * shape. Each property is independent: a getter returns the field as stored and a setter replaces
 * it. Unset properties stay null, and nothing is derived from or checked against another field.
 */
package com.fenvozo.stovelog.model.data;

import com.google.gson.JsonObject;

public class Event {
    /**
     GameId 자동채번
     */
    private String app_id;
    /**
     국가코드
     */
    private String country;
    /**
     로그를 실행한 클라이언트 아이피
     */
    private String client_ip;
    /**
     개발 환경(live,stage,etc)
     */
    private String environment;
    /**
     로그 정보를 식별하기 위한 이벤트 태그
     */
    private String event_tag;
    /**
     지역 코드
     */
    private String locale;
    /**
     로그 SDK 버전
     */
    private String log_sdk_version;
    /**
     로그를 발생시킬 대상을 지정하기 위한 필드 field: aws, gds
     */
    private String log_source_type;
    /**
     회원번호
     */
    private String member_no;
    /**
     oauth_type값
     */
    private String oauth_type;
    /**
     app 버전
     */
    private String app_publish_ver;
    /**
     app key(발급받은)
     */
    private String app_key;
    /**
     device id
     */
    private String device_id;
    /**
     단말명
     */
    private String device_name;
    /**
     단말 os 명세
     */
    private String device_os_name;
    /**
     단말 os 버전
     */
    private String device_os_ver;
    /**
     최초 실행인가 아닌가
     */
    private String is_first_execute;
    /**
     마켓아이디
     */
    private String market_game_id;
    /**
     서치 키워드 수집 변수
     */
    private String install_referrer;
    /**
     device adid
     */
    private String device_adid;
    /**
     부모 회원 번호
     */
    private String parent_member_no;
    /**
     트랜젝션 아이디
     */
    private String transaction_id;
    /**
     정해지지 않은 사용자 데이터
     */
    private JsonObject gds_info;
    /**
     행동정보
     */
    private ActionInfo action_info;
    /**
     캐릭터 정보
     */
    private CharacterInfo character_info;
    /**
     유저가 정의해서 사용할 수 잇는 값 저장
     */
    private CustomActionInfo custom_action_info;
    /**
     ID 엔진 정보
     */
    private IDEngine id_engine;
    /**
     stove sdk version
     */
    private String mobile_sdk_version;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    /**
     * Country and locale are separate strings; neither is derived from the other or from device
     * settings here.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    /**
     * Any environment name is accepted; the examples in the field's comment are not checked.
     */
    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getEvent_tag() {
        return event_tag;
    }

    public void setEvent_tag(String event_tag) {
        this.event_tag = event_tag;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLog_sdk_version() {
        return log_sdk_version;
    }

    public void setLog_sdk_version(String log_sdk_version) {
        this.log_sdk_version = log_sdk_version;
    }

    public String getLog_source_type() {
        return log_source_type;
    }

    /**
     * Any text is stored; the values named in the field's comment are not enforced here.
     */
    public void setLog_source_type(String log_source_type) {
        this.log_source_type = log_source_type;
    }

    public String getMember_no() {
        return member_no;
    }

    public void setMember_no(String member_no) {
        this.member_no = member_no;
    }

    public String getOauth_type() {
        return oauth_type;
    }

    public void setOauth_type(String oauth_type) {
        this.oauth_type = oauth_type;
    }

    public String getApp_publish_ver() {
        return app_publish_ver;
    }

    public void setApp_publish_ver(String app_publish_ver) {
        this.app_publish_ver = app_publish_ver;
    }

    /**
     * Returns the key exactly as set; it is not generated, checked or masked here.
     */
    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    /**
     * Device id and device_adid are separate fields, so setting one leaves the other unchanged.
     */
    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_os_name() {
        return device_os_name;
    }

    public void setDevice_os_name(String device_os_name) {
        this.device_os_name = device_os_name;
    }

    public String getDevice_os_ver() {
        return device_os_ver;
    }

    public void setDevice_os_ver(String device_os_ver) {
        this.device_os_ver = device_os_ver;
    }

    /**
     * The first-execute flag is a String rather than a boolean, so callers must agree on the text
     * that means true or false; the setter accepts anything.
     */
    public String getIs_first_execute() {
        return is_first_execute;
    }

    public void setIs_first_execute(String is_first_execute) {
        this.is_first_execute = is_first_execute;
    }

    public String getMarket_game_id() {
        return market_game_id;
    }

    public void setMarket_game_id(String market_game_id) {
        this.market_game_id = market_game_id;
    }

    public String getInstall_referrer() {
        return install_referrer;
    }

    public void setInstall_referrer(String install_referrer) {
        this.install_referrer = install_referrer;
    }

    public String getDevice_adid() {
        return device_adid;
    }

    public void setDevice_adid(String device_adid) {
        this.device_adid = device_adid;
    }

    /**
     * Parent member number is stored independently of member_no; no link between the two is
     * checked here.
     */
    public String getParent_member_no() {
        return parent_member_no;
    }

    public void setParent_member_no(String parent_member_no) {
        this.parent_member_no = parent_member_no;
    }

    /**
     * No transaction id is generated here; it stays null until the setter is called.
     */
    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    /**
     * Returns the same JsonObject instance that was stored, so properties the caller adds to it
     * appear in this event, and the setter likewise keeps the caller's object rather than a copy.
     */
    public JsonObject getGds_info() {
        return gds_info;
    }

    public void setGds_info(JsonObject gds_info) {
        this.gds_info = gds_info;
    }

    public ActionInfo getAction_info() {
        return action_info;
    }

    /**
     * Because CustomActionInfo extends ActionInfo, a CustomActionInfo can be passed here too; it
     * is then held only in action_info, and custom_action_info keeps whatever it held before.
     */
    public void setAction_info(ActionInfo action_info) {
        this.action_info = action_info;
    }

    public CharacterInfo getCharacter_info() {
        return character_info;
    }

    public void setCharacter_info(CharacterInfo character_info) {
        this.character_info = character_info;
    }

    public CustomActionInfo getCustom_action_info() {
        return custom_action_info;
    }

    /**
     * Stored apart from action_info; the two fields may hold different objects or the same object,
     * and either may be null on its own.
     */
    public void setCustom_action_info(CustomActionInfo custom_action_info) {
        this.custom_action_info = custom_action_info;
    }

    public IDEngine getId_engine() {
        return id_engine;
    }

    public void setId_engine(IDEngine id_engine) {
        this.id_engine = id_engine;
    }

    /**
     * Kept separate from log_sdk_version; both are plain strings and neither is compared with the
     * other.
     */
    public String getMobile_sdk_version() {
        return mobile_sdk_version;
    }

    public void setMobile_sdk_version(String mobile_sdk_version) {
        this.mobile_sdk_version = mobile_sdk_version;
    }
}
