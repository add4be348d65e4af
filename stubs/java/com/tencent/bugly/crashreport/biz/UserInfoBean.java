// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.biz.UserInfoBean (see Bugly): the user
// record that Bugly reports.
package com.tencent.bugly.crashreport.biz;

public class UserInfoBean {
}
