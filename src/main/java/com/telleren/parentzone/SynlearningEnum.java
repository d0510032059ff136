/*
 * Groups enums that name password-setting modes, avatar-setting sources and pie chart types; the
 * last enum has no constants.
 */
package com.telleren.parentzone;

public class SynlearningEnum
{

    public enum PZPwd
    {
        FIND_SET, SYS_SET, HOME_SET, HOME_VERIFY
    }

    public enum PZInfo
    {
        AVATAR_SET_HOME, AVATAR_SET_PZ
    }

    public enum PZPieChartType
    {
        ;
    }
}
