/*
 * A non-serializable container that groups one screen's data sections: the coin-unit pair, today's
 * coin and step figures, the user's profile, activity additions and a task list. Each section is a
 * separate object set and read as a whole, stored by reference, and null until its setter runs, so
 * readers must allow for any section being missing.
 */
package com.nortara.sya.business.entity;

import java.util.ArrayList;

public class HouseTwo {
    private HouseBaseCurrency getcoinunitMap;
    private HouseBaseCurrencyToDayEntity coinandstepsMap;
    private MyEntity myinfoMap;
    private MyActivityAdd myactivityaddMap;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete type.
     */
    private ArrayList<TaskMyEntity> mytasklist;

    public HouseBaseCurrency getGetcoinunitMap() {
        return getcoinunitMap;
    }

    public void setGetcoinunitMap(HouseBaseCurrency getcoinunitMap) {
        this.getcoinunitMap = getcoinunitMap;
    }

    public HouseBaseCurrencyToDayEntity getCoinandstepsMap() {
        return coinandstepsMap;
    }

    public void setCoinandstepsMap(HouseBaseCurrencyToDayEntity coinandstepsMap) {
        this.coinandstepsMap = coinandstepsMap;
    }

    public MyEntity getMyinfoMap() {
        return myinfoMap;
    }

    public void setMyinfoMap(MyEntity myinfoMap) {
        this.myinfoMap = myinfoMap;
    }

    public MyActivityAdd getMyactivityaddMap() {
        return myactivityaddMap;
    }

    public void setMyactivityaddMap(MyActivityAdd myactivityaddMap) {
        this.myactivityaddMap = myactivityaddMap;
    }

    public ArrayList<TaskMyEntity> getMytasklist() {
        return mytasklist;
    }

    public void setMytasklist(ArrayList<TaskMyEntity> mytasklist) {
        this.mytasklist = mytasklist;
    }
}
