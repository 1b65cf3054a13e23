/*
 * Shared names for the local diagnosis SQLite database: file name, version, table and column
 * names, SQL text, and the cursor positions used to read rows.
 */
package com.jalnerex.ehealth.user.utils.diagnose;

public interface DiagnoseConst {
    String DB_NAME = "diagnose_source.db";

    int DB_VERSION = 1;

    String TB_NAME = "diagnose";

    String CODE = "code";

    String INITIAL = "initial";

    String NAME = "name";

    String VULGO = "vulgo";

    String ID = "id";

    String MAIN_SUIT = "mainSuit";


    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS diagnose ( id text,  code text,  initial text,  name text,  vulgo text, mainSuit text  );";

    // 模糊查询 首字母 诊断名称 常用名称
    String FUZZY_QUERY = "SELECT * FROM diagnose WHERE initial like '%%%s%%' or name like '%%%s%%' or vulgo like '%%%s%%' ";


    String QUERY_COUNT = "SELECT COUNT(*) FROM diagnose";



    /**
     * These positions follow the column order in CREATE_TABLE (id, code, initial, name, vulgo,
     * mainSuit); reordering either side breaks reads made with SELECT *.
     */
    int INDEX_ID = 0;

    int INDEX_CODE = 1;

    int INDEX_INITIAL = 2;

    int INDEX_NAME = 3;

    int INDEX_VULGO = 4;

    int INDEX_MAIN_SUIT = 5;


}
