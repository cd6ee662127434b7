// Stand-in for the cloud SDK's generic result: a code and a JSON text.
package com.arcsoft.esd;

public class Ret_CourseInfo {
    public int ret;
    public String sData;
}
