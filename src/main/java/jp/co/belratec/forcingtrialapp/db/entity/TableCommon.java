/*
 * Carries the updating user and the update date that table rows share. Suggest extends it, and the
 * date stays the string it was given, with no parsing.
 */
package jp.co.belratec.forcingtrialapp.db.entity;

/**
 * テーブル共通データ(更新者・更新日時)
 */
public class TableCommon {
    private Long update_user;
    private String update_date;

    public Long getUpdate_user() {
        return update_user;
    }

    public void setUpdate_user(Long update_user) {
        this.update_user = update_user;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
}
