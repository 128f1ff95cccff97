/*
 * Groups two lists of time-window records, one of Zhengche and one of Ziyuan entries, for callers
 * to fill and read. Both entry classes carry the same five String fields but are distinct types,
 * so a list of one cannot hold the other. Start and end times are kept as raw strings; nothing
 * here parses them, orders them or checks that STARTTIME comes before ENDTIME.
 */
package com.caldevo.mobile.Bean;

import java.util.List;

public class PriceTimeBean {
    /**
     * Both lists stay null until their setters run, so readers must check for null before
     * iterating.
     */
    private List<Zhengche> zhengche;
    private List<Ziyuan> ziyuan;

    public void setZhengche(List<Zhengche> zhengche){
        this.zhengche=zhengche;
    }
    public List<Zhengche> getZhengche(){
        return this.zhengche;
    }
    public void setZiyuan(List<Ziyuan> ziyuan){
        this.ziyuan=ziyuan;
    }
    public List<Ziyuan> getZiyuan(){
        return this.ziyuan;
    }

    /**
     * Inner, non-static class: an instance needs an enclosing PriceTimeBean (bean.new Zhengche()).
     * Neither this class nor PriceTimeBean implements Serializable.
     */
    public class Zhengche{
        private String ID;
        private String RESOURCETYPE;
        private String ENDTIME;
        private String STARTTIME;
        /**
         * state is free text from the caller; no values are checked here.
         */
        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setID(String ID){
            this.ID=ID;
        }
        public String getID(){
            return this.ID;
        }
        public void setRESOURCETYPE(String RESOURCETYPE){
            this.RESOURCETYPE=RESOURCETYPE;
        }
        public String getRESOURCETYPE(){
            return this.RESOURCETYPE;
        }
        public void setENDTIME(String ENDTIME){
            this.ENDTIME=ENDTIME;
        }
        public String getENDTIME(){
            return this.ENDTIME;
        }
        public void setSTARTTIME(String STARTTIME){
            this.STARTTIME=STARTTIME;
        }
        public String getSTARTTIME(){
            return this.STARTTIME;
        }

    }

    public class Ziyuan{
        private String ID;
        private String RESOURCETYPE;
        private String ENDTIME;
        private String STARTTIME;
        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setID(String ID){
            this.ID=ID;
        }
        public String getID(){
            return this.ID;
        }
        public void setRESOURCETYPE(String RESOURCETYPE){
            this.RESOURCETYPE=RESOURCETYPE;
        }
        public String getRESOURCETYPE(){
            return this.RESOURCETYPE;
        }
        public void setENDTIME(String ENDTIME){
            this.ENDTIME=ENDTIME;
        }
        public String getENDTIME(){
            return this.ENDTIME;
        }
        public void setSTARTTIME(String STARTTIME){
            this.STARTTIME=STARTTIME;
        }
        public String getSTARTTIME(){
            return this.STARTTIME;
        }

    }
}
