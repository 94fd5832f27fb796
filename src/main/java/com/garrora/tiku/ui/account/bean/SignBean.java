/*
 * Holds two lists of encoding entries, one api and one sign. Each entry carries a code name, a
 * name, condition text, an icon and two integer ids. The two nested entry types have identical
 * fields and accessors but are separate classes. Everything is Serializable, so a SignBean goes
 * through Java serialization whenever the list implementations it holds are serializable too.
 */
package com.garrora.tiku.ui.account.bean;

import java.io.Serializable;
import java.util.List;

public class SignBean implements Serializable {


    /**
     * Both lists are null until a setter runs; nothing here creates an empty list.
     */
    private List<ApiEncodeBean> apiEncode;
    private List<SignEncodeBean> signEncode;

    /**
     * The snake_case accessor names make the bean properties api_encode and sign_encode rather
     * than the field names apiEncode and signEncode.
     */
    public List<ApiEncodeBean> getApi_encode() {
        return apiEncode;
    }

    public void setApi_encode(List<ApiEncodeBean> apiEncode) {
        this.apiEncode = apiEncode;
    }

    public List<SignEncodeBean> getSign_encode() {
        return signEncode;
    }

    public void setSign_encode(List<SignEncodeBean> signEncode) {
        this.signEncode = signEncode;
    }

    public static class ApiEncodeBean implements Serializable {

        private String codeName;
        /**
         * expValueId and valueId are ints, so an entry whose ids were never set reads 0 for both.
         */
        private int expValueId;
        private String condition;
        private String name;
        /**
         * icon is typed Object, so it can hold a value of any type, or null.
         */
        private Object icon;
        private int valueId;

        public String getCode_name() {
            return codeName;
        }

        public void setCode_name(String codeName) {
            this.codeName = codeName;
        }

        public int getExp_value_id() {
            return expValueId;
        }

        public void setExp_value_id(int expValueId) {
            this.expValueId = expValueId;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getIcon() {
            return icon;
        }

        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public int getValue_id() {
            return valueId;
        }

        public void setValue_id(int valueId) {
            this.valueId = valueId;
        }
    }

    /**
     * Same shape and accessor names as ApiEncodeBean. A change to one class's fields or accessors
     * is not carried over to the other.
     */
    public static class SignEncodeBean implements Serializable {

        private String codeName;
        private int expValueId;
        private String condition;
        private String name;
        private Object icon;
        private int valueId;

        public String getCode_name() {
            return codeName;
        }

        public void setCode_name(String codeName) {
            this.codeName = codeName;
        }

        public int getExp_value_id() {
            return expValueId;
        }

        public void setExp_value_id(int expValueId) {
            this.expValueId = expValueId;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getIcon() {
            return icon;
        }

        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public int getValue_id() {
            return valueId;
        }

        public void setValue_id(int valueId) {
            this.valueId = valueId;
        }
    }
}
