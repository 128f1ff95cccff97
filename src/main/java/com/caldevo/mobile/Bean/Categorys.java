/*
 * Keeps three public lists of CategoryFirst entries from the same package, named daka, zhongke and
 * jiaoche. Each starts as an empty ArrayList, so getters return an empty list until a setter
 * stores the caller's list reference; setting null makes that getter return null.
 */
package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

public class Categorys {
    public List<CategoryFirst> daka = new ArrayList<>();
    public List<CategoryFirst> zhongke = new ArrayList<>();
    public List<CategoryFirst> jiaoche = new ArrayList<>();


    public List<CategoryFirst> getDaka() {
        return daka;
    }

    public void setDaka(List<CategoryFirst> daka) {
        this.daka = daka;
    }

    public List<CategoryFirst> getZhongke() {
        return zhongke;
    }

    public void setZhongke(List<CategoryFirst> zhongke) {
        this.zhongke = zhongke;
    }

    public List<CategoryFirst> getJiaoche() {
        return jiaoche;
    }

    public void setJiaoche(List<CategoryFirst> jiaoche) {
        this.jiaoche = jiaoche;
    }
}
