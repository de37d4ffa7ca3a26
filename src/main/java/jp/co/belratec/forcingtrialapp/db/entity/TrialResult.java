/*
 * Holds one row of result data as private fields, each accessed only through a get/set pair that
 * stores or returns the value without checks or conversion. It inherits from TableCommon and
 * shares the fields year, season, trial_no, hako_bangou_1 and hako_bangou_2 with TrialPlan, with
 * the same types. The measurement and rating fields are all Strings, so numeric input is not
 * enforced here. Only trial_no, hako_bangou_2, year and the two shashin fields are Long. These
 * stay null until set, and unboxing them while null throws NullPointerException.
 */
package jp.co.belratec.forcingtrialapp.db.entity;

/**
 * 試験実績テーブルデータ
 */
public class TrialResult extends TableCommon {
    private Long year;
    private String season;
    private Long trial_no;
    private String hako_bangou_1;
    /**
     * The String/Long split of this pair matches TrialPlan, so values copy across directly.
     */
    private Long hako_bangou_2;
    /**
     * Dates such as kaitou_bi and teishoku_bi are Strings here, as in TrialPlanHeader. They are
     * neither parsed nor checked for order against each other.
     */
    private String kaitou_bi;
    private String shukko_bi;
    private String teishoku_bi;
    private String kaika_bi;
    /**
     * Paired _1/_2 fields are independent Strings. Setting one leaves the other null, or at its
     * earlier value.
     */
    private String kusa_take_1;
    private String kusa_take_2;
    private String tsubomi_suu_1;
    private String tsubomi_suu_2;
    private String dai_ichika_no_tsubomi_chou;
    /**
     * _honsuu fields are text. Turning one into a number needs parsing, and for example
     * Long.parseLong("3") returns 3, while "3本" throws NumberFormatException.
     */
    private String hayake_honsuu;
    private String kudo_ketsu_honsuu;
    private String kikei_hana_honsuu_bui;
    private String tsubomi_tobi_honsuu;
    private String shoki_hakkon;
    private String kyuusui_ryoku;
    private String kou_ec_taisei;
    private String hasaki_shougai;
    private String ha_iro;
    private String ha_gata;
    private String tsubomi_no_mizu_ochi;
    private String tsubomi_no_muki;
    private String tsubomi_no_iro_nori;
    /**
     * hana_iro is a String, as in TrialPlan, but this class has no hana_iro_color.
     */
    private String hana_iro;
    private String hana_gata;
    private String hana_mochi;
    private String sougou_hyouka;
    private String inshou;
    /**
     * shashin_1 and shashin_2 are Long wrappers, so an unset value is null rather than 0. Check
     * for null before unboxing or comparing with ==.
     */
    private Long shashin_1;
    private Long shashin_2;
    /**
     * A String flag, so tests need equals with a null check. An unset object returns null.
     */
    private String update_flg;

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
     * Returns the stored wrapper. `long n = r.getTrial_no();` throws NullPointerException when it
     * was never set.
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

    public String getKaitou_bi() {
        return kaitou_bi;
    }

    public void setKaitou_bi(String kaitou_bi) {
        this.kaitou_bi = kaitou_bi;
    }

    public String getShukko_bi() {
        return shukko_bi;
    }

    public void setShukko_bi(String shukko_bi) {
        this.shukko_bi = shukko_bi;
    }

    public String getTeishoku_bi() {
        return teishoku_bi;
    }

    public void setTeishoku_bi(String teishoku_bi) {
        this.teishoku_bi = teishoku_bi;
    }

    public String getKaika_bi() {
        return kaika_bi;
    }

    public void setKaika_bi(String kaika_bi) {
        this.kaika_bi = kaika_bi;
    }

    public String getKusa_take_1() {
        return kusa_take_1;
    }

    public void setKusa_take_1(String kusa_take_1) {
        this.kusa_take_1 = kusa_take_1;
    }

    public String getKusa_take_2() {
        return kusa_take_2;
    }

    public void setKusa_take_2(String kusa_take_2) {
        this.kusa_take_2 = kusa_take_2;
    }

    public String getTsubomi_suu_1() {
        return tsubomi_suu_1;
    }

    public void setTsubomi_suu_1(String tsubomi_suu_1) {
        this.tsubomi_suu_1 = tsubomi_suu_1;
    }

    public String getTsubomi_suu_2() {
        return tsubomi_suu_2;
    }

    public void setTsubomi_suu_2(String tsubomi_suu_2) {
        this.tsubomi_suu_2 = tsubomi_suu_2;
    }

    /**
     * JavaBeans introspection derives the property "dai_ichika_no_tsubomi_chou" from this getter's
     * name, so it matches the field exactly.
     */
    public String getDai_ichika_no_tsubomi_chou() {
        return dai_ichika_no_tsubomi_chou;
    }

    public void setDai_ichika_no_tsubomi_chou(String dai_ichika_no_tsubomi_chou) {
        this.dai_ichika_no_tsubomi_chou = dai_ichika_no_tsubomi_chou;
    }

    public String getHayake_honsuu() {
        return hayake_honsuu;
    }

    public void setHayake_honsuu(String hayake_honsuu) {
        this.hayake_honsuu = hayake_honsuu;
    }

    public String getKudo_ketsu_honsuu() {
        return kudo_ketsu_honsuu;
    }

    public void setKudo_ketsu_honsuu(String kudo_ketsu_honsuu) {
        this.kudo_ketsu_honsuu = kudo_ketsu_honsuu;
    }

    public String getKikei_hana_honsuu_bui() {
        return kikei_hana_honsuu_bui;
    }

    public void setKikei_hana_honsuu_bui(String kikei_hana_honsuu_bui) {
        this.kikei_hana_honsuu_bui = kikei_hana_honsuu_bui;
    }

    public String getTsubomi_tobi_honsuu() {
        return tsubomi_tobi_honsuu;
    }

    public void setTsubomi_tobi_honsuu(String tsubomi_tobi_honsuu) {
        this.tsubomi_tobi_honsuu = tsubomi_tobi_honsuu;
    }

    public String getShoki_hakkon() {
        return shoki_hakkon;
    }

    public void setShoki_hakkon(String shoki_hakkon) {
        this.shoki_hakkon = shoki_hakkon;
    }

    public String getKyuusui_ryoku() {
        return kyuusui_ryoku;
    }

    public void setKyuusui_ryoku(String kyuusui_ryoku) {
        this.kyuusui_ryoku = kyuusui_ryoku;
    }

    public String getKou_ec_taisei() {
        return kou_ec_taisei;
    }

    public void setKou_ec_taisei(String kou_ec_taisei) {
        this.kou_ec_taisei = kou_ec_taisei;
    }

    public String getHasaki_shougai() {
        return hasaki_shougai;
    }

    public void setHasaki_shougai(String hasaki_shougai) {
        this.hasaki_shougai = hasaki_shougai;
    }

    public String getHa_iro() {
        return ha_iro;
    }

    public void setHa_iro(String ha_iro) {
        this.ha_iro = ha_iro;
    }

    public String getHa_gata() {
        return ha_gata;
    }

    public void setHa_gata(String ha_gata) {
        this.ha_gata = ha_gata;
    }

    public String getTsubomi_no_mizu_ochi() {
        return tsubomi_no_mizu_ochi;
    }

    public void setTsubomi_no_mizu_ochi(String tsubomi_no_mizu_ochi) {
        this.tsubomi_no_mizu_ochi = tsubomi_no_mizu_ochi;
    }

    public String getTsubomi_no_muki() {
        return tsubomi_no_muki;
    }

    public void setTsubomi_no_muki(String tsubomi_no_muki) {
        this.tsubomi_no_muki = tsubomi_no_muki;
    }

    public String getTsubomi_no_iro_nori() {
        return tsubomi_no_iro_nori;
    }

    public void setTsubomi_no_iro_nori(String tsubomi_no_iro_nori) {
        this.tsubomi_no_iro_nori = tsubomi_no_iro_nori;
    }

    public String getHana_iro() {
        return hana_iro;
    }

    public void setHana_iro(String hana_iro) {
        this.hana_iro = hana_iro;
    }

    public String getHana_gata() {
        return hana_gata;
    }

    public void setHana_gata(String hana_gata) {
        this.hana_gata = hana_gata;
    }

    public String getHana_mochi() {
        return hana_mochi;
    }

    public void setHana_mochi(String hana_mochi) {
        this.hana_mochi = hana_mochi;
    }

    public String getSougou_hyouka() {
        return sougou_hyouka;
    }

    public void setSougou_hyouka(String sougou_hyouka) {
        this.sougou_hyouka = sougou_hyouka;
    }

    public String getInshou() {
        return inshou;
    }

    public void setInshou(String inshou) {
        this.inshou = inshou;
    }

    public Long getShashin_1() {
        return shashin_1;
    }

    public void setShashin_1(Long shashin_1) {
        this.shashin_1 = shashin_1;
    }

    public Long getShashin_2() {
        return shashin_2;
    }

    public void setShashin_2(Long shashin_2) {
        this.shashin_2 = shashin_2;
    }

    public String getUpdate_flg() {
        return update_flg;
    }

    /**
     * Stores the value as given, with null accepted. No other field changes when this one is set.
     */
    public void setUpdate_flg(String update_flg) {
        this.update_flg = update_flg;
    }
}
