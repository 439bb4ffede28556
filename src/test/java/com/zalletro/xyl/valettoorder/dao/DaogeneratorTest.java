/*
 * Runs the DAO code generator and reads back the two Java sources it writes for the search-history
 * table, checking the DAO's table name, two column properties and two entity fields. The DAO file
 * is deleted first, so a file left by an earlier run cannot pass the checks. All paths are
 * relative to the working directory.
 */
package com.zalletro.xyl.valettoorder.dao;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

public class DaogeneratorTest {

    @Test
    public void writesSearchHistoryEntityAndDao() throws Exception {
        File out = new File("app/src/main/java-gen/com/zalletro/xyl/valettoorder/dao");
        new File("app/src/main/java-gen").mkdirs();
        new File(out, "SearchHistoryTableDao.java").delete();
        Daogenerator.main(new String[0]);
        String dao = new String(Files.readAllBytes(new File(out, "SearchHistoryTableDao.java").toPath()), StandardCharsets.UTF_8);
        String entity = new String(Files.readAllBytes(new File(out, "SearchHistoryTable.java").toPath()), StandardCharsets.UTF_8);
        assertTrue(dao.contains("TABLENAME = \"SEARCH_HISTORY_TABLE\""));
        // The true flag on searchName fits its use as the row key: the activity tests load history
        // rows by their search text.
        assertTrue(dao.contains("Property(0, String.class, \"searchName\", true, \"SEARCH_NAME\")"));
        assertTrue(dao.contains("Property(4, int.class, \"searchIndex\", false, \"SEARCH_INDEX\")"));
        assertTrue(entity.contains("private boolean searchSelect;"));
        assertTrue(entity.contains("private String userName;"));
    }
}
