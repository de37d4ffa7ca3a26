/*
 * Holds one row of header data as private fields, each reached only through a get/set pair that
 * stores or returns the value with no checks. Like TrialPlan it inherits from TableCommon and
 * starts with year, season and trial_no of the same types. All other fields here, including
 * date-like and count-like ones, are Strings.
 */
package jp.co.belratec.forcingtrialapp.db.entity;

/**
 * 試験予定（ヘッダ）テーブルデータ
 */
public class TrialPlanHeader extends TableCommon {
    /**
     * Unlike TrialPlan and TrialResult, there is no hako_bangou pair or update_flg field here.
     */
    private Long year;
    private String season;
    private Long trial_no;
    private String title;
    private String trial_title;
    private String eiji_title;
    /**
     * hinshu_suu and lot_suu are Strings, so arithmetic needs parsing first. For example,
     * Long.parseLong("12") gives 12, while "" or null makes it throw.
     */
    private String hinshu_suu;
    private String lot_suu;
    private String shiyou_kyuukon;
    /**
     * The _bi fields are unparsed text. Comparing two of them with compareTo orders them as
     * strings, not as dates.
     */
    private String kaitou_bi;
    private String teishoku_bi;
    private String setti_bi;
    private String yobi_1;
    private String yobi_2;
    private String bikou;
    private String gaiyou;
    private String reizou_shori_to_junka_sagyou;
    private String keisai_bi;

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

    public Long getTrial_no() {
        return trial_no;
    }

    public void setTrial_no(Long trial_no) {
        this.trial_no = trial_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrial_title() {
        return trial_title;
    }

    public void setTrial_title(String trial_title) {
        this.trial_title = trial_title;
    }

    public String getEiji_title() {
        return eiji_title;
    }

    public void setEiji_title(String eiji_title) {
        this.eiji_title = eiji_title;
    }

    public String getHinshu_suu() {
        return hinshu_suu;
    }

    public void setHinshu_suu(String hinshu_suu) {
        this.hinshu_suu = hinshu_suu;
    }

    public String getLot_suu() {
        return lot_suu;
    }

    public void setLot_suu(String lot_suu) {
        this.lot_suu = lot_suu;
    }

    public String getShiyou_kyuukon() {
        return shiyou_kyuukon;
    }

    public void setShiyou_kyuukon(String shiyou_kyuukon) {
        this.shiyou_kyuukon = shiyou_kyuukon;
    }

    public String getKaitou_bi() {
        return kaitou_bi;
    }

    public void setKaitou_bi(String kaitou_bi) {
        this.kaitou_bi = kaitou_bi;
    }

    public String getTeishoku_bi() {
        return teishoku_bi;
    }

    public void setTeishoku_bi(String teishoku_bi) {
        this.teishoku_bi = teishoku_bi;
    }

    public String getSetti_bi() {
        return setti_bi;
    }

    public void setSetti_bi(String setti_bi) {
        this.setti_bi = setti_bi;
    }

    public String getYobi_1() {
        return yobi_1;
    }

    public void setYobi_1(String yobi_1) {
        this.yobi_1 = yobi_1;
    }

    public String getYobi_2() {
        return yobi_2;
    }

    public void setYobi_2(String yobi_2) {
        this.yobi_2 = yobi_2;
    }

    public String getBikou() {
        return bikou;
    }

    public void setBikou(String bikou) {
        this.bikou = bikou;
    }

    public String getGaiyou() {
        return gaiyou;
    }

    public void setGaiyou(String gaiyou) {
        this.gaiyou = gaiyou;
    }

    public String getReizou_shori_to_junka_sagyou() {
        return reizou_shori_to_junka_sagyou;
    }

    public void setReizou_shori_to_junka_sagyou(String reizou_shori_to_junka_sagyou) {
        this.reizou_shori_to_junka_sagyou = reizou_shori_to_junka_sagyou;
    }

    public String getKeisai_bi() {
        return keisai_bi;
    }

    /**
     * Stores the value unchanged, including null or empty text.
     */
    public void setKeisai_bi(String keisai_bi) {
        this.keisai_bi = keisai_bi;
    }
}
