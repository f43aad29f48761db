/*
 * Holds a student-list response as plain mutable objects: the outer object wraps one DataBean,
 * which carries a total count and a list of ListBean records, one per student account. Nothing
 * here validates, converts or copies values. Every getter returns the stored field and every
 * setter replaces it, so callers share list references with the holder. The toString methods nest,
 * so printing the outer object prints the whole tree down to each record's fields.
 */
package com.melnolia.jsb.activity;

import java.util.List;

public class SchoolStudentListEntity {

    /**
     * Null until setData is called; toString then prints "data=null" rather than failing, because
     * string concatenation renders a null reference as the text null.
     */
    private DataBean data;

    @Override
    public String toString() {
        // Delegates to DataBean.toString through concatenation, so a holder with total 2 and no
        // list prints as SchoolStudentListEntity{data=DataBean{total=2, list=null}}.
        return "SchoolStudentListEntity{" +
                "data=" + data +
                '}';
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so a DataBean can be created without an outer SchoolStudentListEntity
     * instance; the same holds for ListBean.
     */
    public static class DataBean {

        /**
         * Primitive, so it reads 0 when never set. It is stored independently of list, and nothing
         * here checks that it matches list.size().
         */
        private int total;
        /**
         * Stays null when never set, so callers must null-check it before iterating; an empty list
         * and a missing one are distinct states here.
         */
        private List<ListBean> list;

        @Override
        public String toString() {
            // The list is printed through its own toString, which calls each ListBean.toString, so
            // a large list yields one long string with every field of every record.
            return "DataBean{" +
                    "total=" + total +
                    ", list=" + list +
                    '}';
        }

        /**
         * Reads 0 both when total is zero and when it was never set.
         */
        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored reference itself, so adding or removing items through it changes this
         * holder's contents.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's list object rather than a copy, so later changes the caller makes to
         * it are visible here.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One account record. Primitive fields default to 0, 0.0 or false when absent, so a zero
         * userId or creditAccount cannot be told apart from an unset one; String and List fields
         * default to null.
         */
        public static class ListBean {

            /**
             * Kept alongside classIdList and classNames with no code tying them together. Setting
             * one leaves the others unchanged, so callers must keep them consistent themselves.
             */
            private String classIds;
            private int creditAccount;
            private String email;
            private String empCode;
            /**
             * gmtCreate, gmtLastLogin and gmtLogin are plain longs with no conversion in this
             * class; toString prints their raw numeric values.
             */
            private long gmtCreate;
            private long gmtLastLogin;
            private long gmtLogin;
            private String headPortrait;
            private int loginFrequency;
            private String loginName;
            private String mobilePhone;
            private String nickname;
            private boolean pswdEditable;
            private String realName;
            /**
             * A double, unlike the int creditAccount, so fractional values survive; toString
             * prints it in Java's default double form, for example 12.5 or 0.0.
             */
            private double scoreAccount;
            private String sex;
            private String sourceClassName;
            private String sourceGradeName;
            private String sourceSchoolName;
            private String state;
            /**
             * Read back through getMyUserId, not getUserId; the setter keeps the setUserId name.
             */
            private int userId;
            private String userIp;
            private String userLastLoginIp;
            private String userSource;
            private String userType;
            private String zt;
            private String ztEmpCode;
            private String ztUserCode;
            private String classNames;
            private List<Integer> classIdList;

            @Override
            public String toString() {
                // String fields are wrapped in single quotes and numbers, booleans and the list
                // are not. A null email therefore prints as email='null', while a null classIdList
                // prints as classIdList=null.
                return "ListBean{" +
                        "classIds='" + classIds + '\'' +
                        ", creditAccount=" + creditAccount +
                        ", email='" + email + '\'' +
                        ", empCode='" + empCode + '\'' +
                        ", gmtCreate=" + gmtCreate +
                        ", gmtLastLogin=" + gmtLastLogin +
                        ", gmtLogin=" + gmtLogin +
                        ", headPortrait='" + headPortrait + '\'' +
                        ", loginFrequency=" + loginFrequency +
                        ", loginName='" + loginName + '\'' +
                        ", mobilePhone='" + mobilePhone + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", pswdEditable=" + pswdEditable +
                        ", realName='" + realName + '\'' +
                        ", scoreAccount=" + scoreAccount +
                        ", sex='" + sex + '\'' +
                        ", sourceClassName='" + sourceClassName + '\'' +
                        ", sourceGradeName='" + sourceGradeName + '\'' +
                        ", sourceSchoolName='" + sourceSchoolName + '\'' +
                        ", state='" + state + '\'' +
                        ", userId=" + userId +
                        ", userIp='" + userIp + '\'' +
                        ", userLastLoginIp='" + userLastLoginIp + '\'' +
                        ", userSource='" + userSource + '\'' +
                        ", userType='" + userType + '\'' +
                        ", zt='" + zt + '\'' +
                        ", ztEmpCode='" + ztEmpCode + '\'' +
                        ", ztUserCode='" + ztUserCode + '\'' +
                        ", classNames='" + classNames + '\'' +
                        ", classIdList=" + classIdList +
                        '}';
            }

            /**
             * Returns the raw classIds text; nothing here parses it into classIdList.
             */
            public String getClassIds() {
                return classIds;
            }

            public void setClassIds(String classIds) {
                this.classIds = classIds;
            }

            public int getCreditAccount() {
                return creditAccount;
            }

            public void setCreditAccount(int creditAccount) {
                this.creditAccount = creditAccount;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getEmpCode() {
                return empCode;
            }

            public void setEmpCode(String empCode) {
                this.empCode = empCode;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public void setGmtCreate(long gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public long getGmtLastLogin() {
                return gmtLastLogin;
            }

            public void setGmtLastLogin(long gmtLastLogin) {
                this.gmtLastLogin = gmtLastLogin;
            }

            public long getGmtLogin() {
                return gmtLogin;
            }

            public void setGmtLogin(long gmtLogin) {
                this.gmtLogin = gmtLogin;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }

            public int getLoginFrequency() {
                return loginFrequency;
            }

            public void setLoginFrequency(int loginFrequency) {
                this.loginFrequency = loginFrequency;
            }

            public String getLoginName() {
                return loginName;
            }

            public void setLoginName(String loginName) {
                this.loginName = loginName;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public void setMobilePhone(String mobilePhone) {
                this.mobilePhone = mobilePhone;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            /**
             * The boolean getter uses the is- prefix; an unset value reads false.
             */
            public boolean isPswdEditable() {
                return pswdEditable;
            }

            public void setPswdEditable(boolean pswdEditable) {
                this.pswdEditable = pswdEditable;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public double getScoreAccount() {
                return scoreAccount;
            }

            public void setScoreAccount(double scoreAccount) {
                this.scoreAccount = scoreAccount;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getSourceClassName() {
                return sourceClassName;
            }

            public void setSourceClassName(String sourceClassName) {
                this.sourceClassName = sourceClassName;
            }

            public String getSourceGradeName() {
                return sourceGradeName;
            }

            public void setSourceGradeName(String sourceGradeName) {
                this.sourceGradeName = sourceGradeName;
            }

            public String getSourceSchoolName() {
                return sourceSchoolName;
            }

            public void setSourceSchoolName(String sourceSchoolName) {
                this.sourceSchoolName = sourceSchoolName;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * Returns userId, which reads 0 until setUserId runs.
             */
            public int getMyUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserIp() {
                return userIp;
            }

            public void setUserIp(String userIp) {
                this.userIp = userIp;
            }

            public String getUserLastLoginIp() {
                return userLastLoginIp;
            }

            public void setUserLastLoginIp(String userLastLoginIp) {
                this.userLastLoginIp = userLastLoginIp;
            }

            public String getUserSource() {
                return userSource;
            }

            public void setUserSource(String userSource) {
                this.userSource = userSource;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public String getZt() {
                return zt;
            }

            public void setZt(String zt) {
                this.zt = zt;
            }

            public String getZtEmpCode() {
                return ztEmpCode;
            }

            public void setZtEmpCode(String ztEmpCode) {
                this.ztEmpCode = ztEmpCode;
            }

            public String getZtUserCode() {
                return ztUserCode;
            }

            public void setZtUserCode(String ztUserCode) {
                this.ztUserCode = ztUserCode;
            }

            public String getClassNames() {
                return classNames;
            }

            public void setClassNames(String classNames) {
                this.classNames = classNames;
            }

            /**
             * Returns the stored list reference itself, possibly null, so a caller that modifies
             * it changes this record.
             */
            public List<Integer> getClassIdList() {
                return classIdList;
            }

            /**
             * Stores the given reference without copying; classIds is not updated to match.
             */
            public void setClassIdList(List<Integer> classIdList) {
                this.classIdList = classIdList;
            }
        }
    }
}
