/*
 * Build-time tool run through main. It defines a version-1 schema holding one search-history
 * entity, then has greenDAO write the generated entity and DAO sources.
 */
package com.zalletro.xyl.valettoorder.dao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class Daogenerator {

    public static void main(String[] args) throws Exception {
        //本地地址和版本号配置
        Schema schema = new Schema(1, "com.zalletro.xyl.valettoorder.dao");
        //配置需要生成的数据库表们
        addTable(schema);
        // The output path is relative, so it resolves against the working directory that main is
        // started from.
        new DaoGenerator().generateAll(schema, "./app/src/main/java-gen");
    }

    /**
     * 创建表存储
     */
    private static void addTable(Schema schema) {
        Entity note = schema.addEntity("SearchHistoryTable");
        // 将字段设置为主键(必须非空) 并有索引
        note.addStringProperty("searchName").notNull().primaryKey().index();
        note.addStringProperty("searchId").notNull();
        note.addStringProperty("userName").notNull();
        note.addBooleanProperty("searchSelect").notNull();
        note.addIntProperty("searchIndex").notNull();
    }
}
