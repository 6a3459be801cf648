package us.alrerex.sql;

/**
 * Database representation of column:value pair (base data model)
 */
public class SQLColumnValue<A, B> {
    private A mColumn;
    private B mValue;

    /**
     * Holds a column name and its value, and neither changes after construction.
     */
    public SQLColumnValue(A column, B value) {
        mColumn = column;
        mValue = value;
    }

    public A getColumn() {
        return mColumn;
    }

    public B getValue() {
        return mValue;
    }
}
