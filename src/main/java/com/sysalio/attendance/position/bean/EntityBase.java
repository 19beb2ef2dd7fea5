/*
 * Gives each subclass an int id column that the database assigns on insert; it stays 0 until a
 * save writes the new id back.
 */
package com.sysalio.attendance.position.bean;

import org.xutils.db.annotation.Column;

/**
 * Base of the xUtils tables that have no key of their own: an auto-generated id.
 */
public class EntityBase {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
