/*
 * Holds one row of data as private fields, each read and written only through its own get/set
 * pair, with no logic beyond storing and returning the value. The class inherits from TableCommon,
 * and the fields declared here add to that. Setters accept any value, including null, and do no
 * range, format or consistency checks, so any validation must happen before a value is set.
 * Numbers are held as Long and text or date-like values as String. The Long fields therefore stay
 * null until set, and a null Long is distinct from 0.
 */
package jp.co.belratec.forcingtrialapp.db.entity;

/**
 * 試験予定テーブルデータ
 */
public class TrialPlan extends TableCommon {
    /**
     * year, season and trial_no appear with the same names and types in TrialPlanHeader and
     * TrialResult, so values can be copied between these classes with no conversion.
     */
    private Long year;
    private String season;
    private Long trial_no;
    /**
     * hako_bangou_1 is text while hako_bangou_2 is a Long, and TrialResult declares the pair with
     * the same split. Changing either type here breaks direct copies between the two classes.
     */
    private String hako_bangou_1;
    private Long hako_bangou_2;
    private Long renban;
    private String toriatsukai;
    private String hinshu_mei_1;
    private String hinshu_mei_2;
    private String size;
    private String keitou;
    private String lot_no_1;
    private String lot_no_2;
    private String kyuukon_size_1;
    private String kyuukon_size_2;
    private String kyuukon_size_3;
    private String kyuukon_size_4;
    /**
     * Fields ending in _bi are plain Strings, so no date parsing or format check happens here.
     * Whatever text is set is returned unchanged.
     */
    private String nyuuka_bi;
    private String ikushu_nouhin_sha;
    private String hana_iro;
    private String hana_iro_color;
    private String hatsuga_bi;
    /**
     * The _joutai and _user fields are Long wrappers, while the matching _date fields are Strings.
     * Setting one field never updates the others, so callers must keep them consistent.
     */
    private Long kekka_kinyuu_joutai;
    private Long kekka_kinyuu_user;
    private String kekka_kinyuu_date;
    private Long shashin_satsuei_joutai;
    private Long shashin_satsuei_user;
    private String shashin_satsuei_date;
    /**
     * update_flg is a String, not a boolean. Any comparison against it must use equals and handle
     * null, which is its value until set.
     */
    private String update_flg;

    /**
     * Returns the wrapper as stored. On a fresh object, `long y = plan.getYear();` throws
     * NullPointerException during unboxing, because year starts as null.
     */
    public Long getYear() {
        return year;
    }

    public void setYear(Long year) {
        this.year = year;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    /**
     * Method names keep the underscores of the fields, so JavaBeans introspection derives the
     * property name "trial_no" from getTrial_no. Renaming a method changes the property name any
     * bean-based mapping sees.
     */
    public Long getTrial_no() {
        return trial_no;
    }

    public void setTrial_no(Long trial_no) {
        this.trial_no = trial_no;
    }

    public String getHako_bangou_1() {
        return hako_bangou_1;
    }

    public void setHako_bangou_1(String hako_bangou_1) {
        this.hako_bangou_1 = hako_bangou_1;
    }

    public Long getHako_bangou_2() {
        return hako_bangou_2;
    }

    public void setHako_bangou_2(Long hako_bangou_2) {
        this.hako_bangou_2 = hako_bangou_2;
    }

    public Long getRenban() {
        return renban;
    }

    public void setRenban(Long renban) {
        this.renban = renban;
    }

    public String getToriatsukai() {
        return toriatsukai;
    }

    public void setToriatsukai(String toriatsukai) {
        this.toriatsukai = toriatsukai;
    }

    public String getHinshu_mei_1() {
        return hinshu_mei_1;
    }

    public void setHinshu_mei_1(String hinshu_mei_1) {
        this.hinshu_mei_1 = hinshu_mei_1;
    }

    public String getHinshu_mei_2() {
        return hinshu_mei_2;
    }

    public void setHinshu_mei_2(String hinshu_mei_2) {
        this.hinshu_mei_2 = hinshu_mei_2;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getKeitou() {
        return keitou;
    }

    public void setKeitou(String keitou) {
        this.keitou = keitou;
    }

    public String getLot_no_1() {
        return lot_no_1;
    }

    public void setLot_no_1(String lot_no_1) {
        this.lot_no_1 = lot_no_1;
    }

    public String getLot_no_2() {
        return lot_no_2;
    }

    public void setLot_no_2(String lot_no_2) {
        this.lot_no_2 = lot_no_2;
    }

    public String getKyuukon_size_1() {
        return kyuukon_size_1;
    }

    public void setKyuukon_size_1(String kyuukon_size_1) {
        this.kyuukon_size_1 = kyuukon_size_1;
    }

    public String getKyuukon_size_2() {
        return kyuukon_size_2;
    }

    public void setKyuukon_size_2(String kyuukon_size_2) {
        this.kyuukon_size_2 = kyuukon_size_2;
    }

    public String getKyuukon_size_3() {
        return kyuukon_size_3;
    }

    public void setKyuukon_size_3(String kyuukon_size_3) {
        this.kyuukon_size_3 = kyuukon_size_3;
    }

    public String getKyuukon_size_4() {
        return kyuukon_size_4;
    }

    public void setKyuukon_size_4(String kyuukon_size_4) {
        this.kyuukon_size_4 = kyuukon_size_4;
    }

    public String getNyuuka_bi() {
        return nyuuka_bi;
    }

    public void setNyuuka_bi(String nyuuka_bi) {
        this.nyuuka_bi = nyuuka_bi;
    }

    public String getIkushu_nouhin_sha() {
        return ikushu_nouhin_sha;
    }

    public void setIkushu_nouhin_sha(String ikushu_nouhin_sha) {
        this.ikushu_nouhin_sha = ikushu_nouhin_sha;
    }

    public String getHana_iro() {
        return hana_iro;
    }

    public void setHana_iro(String hana_iro) {
        this.hana_iro = hana_iro;
    }

    public String getHana_iro_color() {
        return hana_iro_color;
    }

    public void setHana_iro_color(String hana_iro_color) {
        this.hana_iro_color = hana_iro_color;
    }

    public String getHatsuga_bi() {
        return hatsuga_bi;
    }

    public void setHatsuga_bi(String hatsuga_bi) {
        this.hatsuga_bi = hatsuga_bi;
    }

    public Long getKekka_kinyuu_joutai() {
        return kekka_kinyuu_joutai;
    }

    public void setKekka_kinyuu_joutai(Long kekka_kinyuu_joutai) {
        this.kekka_kinyuu_joutai = kekka_kinyuu_joutai;
    }

    public Long getKekka_kinyuu_user() {
        return kekka_kinyuu_user;
    }

    public void setKekka_kinyuu_user(Long kekka_kinyuu_user) {
        this.kekka_kinyuu_user = kekka_kinyuu_user;
    }

    public String getKekka_kinyuu_date() {
        return kekka_kinyuu_date;
    }

    public void setKekka_kinyuu_date(String kekka_kinyuu_date) {
        this.kekka_kinyuu_date = kekka_kinyuu_date;
    }

    public Long getShashin_satsuei_joutai() {
        return shashin_satsuei_joutai;
    }

    public void setShashin_satsuei_joutai(Long shashin_satsuei_joutai) {
        this.shashin_satsuei_joutai = shashin_satsuei_joutai;
    }

    public Long getShashin_satsuei_user() {
        return shashin_satsuei_user;
    }

    public void setShashin_satsuei_user(Long shashin_satsuei_user) {
        this.shashin_satsuei_user = shashin_satsuei_user;
    }

    public String getShashin_satsuei_date() {
        return shashin_satsuei_date;
    }

    public void setShashin_satsuei_date(String shashin_satsuei_date) {
        this.shashin_satsuei_date = shashin_satsuei_date;
    }

    public String getUpdate_flg() {
        return update_flg;
    }

    /**
     * Stores the reference as given. String is immutable, so later changes elsewhere cannot alter
     * the stored value.
     */
    public void setUpdate_flg(String update_flg) {
        this.update_flg = update_flg;
    }
}
