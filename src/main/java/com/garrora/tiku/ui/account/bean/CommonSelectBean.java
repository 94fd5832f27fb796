/*
 * Holds three integer options behind plain getters and setters. Each is 0 until set, and the class
 * is Serializable so Java serialization can write it whole.
 */
package com.garrora.tiku.ui.account.bean;

import java.io.Serializable;

public class CommonSelectBean implements Serializable {

    private int option1;
    private int option2;
    private int option3;

    public int getOption1() {
        return option1;
    }

    public int getOption2() {
        return option2;
    }

    public int getOption3() {
        return option3;
    }

    public void setOption1(int option1) {
        this.option1 = option1;
    }

    public void setOption2(int option2) {
        this.option2 = option2;
    }

    public void setOption3(int option3) {
        this.option3 = option3;
    }
}
