/*
 * Holds one row of the suggestion table: a code, a sequence number, the suggested value, its sort
 * order and a category, plus the updater fields it inherits from TableCommon. The getters and
 * setters only pass values through, and the boxed Long fields can hold null when a column has no
 * value.
 */
package jp.co.belratec.forcingtrialapp.db.entity;

/**
 * 候補テーブルデータ
 */
public class Suggest extends TableCommon {
    /**
     * Groups suggestions; a search asks for one code, for example code 3.
     */
    private Long code;
    private Long seq_no;
    private String value;
    private Long sort_order;
    private String category;

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public Long getSeq_no() {
        return seq_no;
    }

    public void setSeq_no(Long seq_no) {
        this.seq_no = seq_no;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getSort_order() {
        return sort_order;
    }

    public void setSort_order(Long sort_order) {
        this.sort_order = sort_order;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
