/*
 * Holds one trial header row: its year, season and first title, with plain getters and setters.
 * Unlike Suggest it does not extend TableCommon, so it has no updater or update date.
 */
package jp.co.belratec.forcingtrialapp.db.entity;

/**
 * 試験ヘッダテーブルデータ
 */
public class TrialHeader {
    private Long year;
    private String season;
    private String title_1;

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

    public String getTitle_1() {
        return title_1;
    }

    public void setTitle_1(String title_1) {
        this.title_1 = title_1;
    }
}
