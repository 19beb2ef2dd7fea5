/*
 * xUtils table entity mapped to a table named info. It has an int primary key column id and
 * columns name and age, each reached through a getter and setter pair.
 */
package com.sysalio.attendance.position.demo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/*
** 表名的注解
*/
@Table(name = "info")
public class Student {
    /*
    ** 字段的注解
    */
    // isId 是否是主键
    @Column(name = "id", isId = true)
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    @Column(name = "name")
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Column(name = "age")
    private int age;

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return this.age;
    }
}
