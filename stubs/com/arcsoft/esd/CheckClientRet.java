// Stand-in for the cloud SDK's app update check result.
package com.arcsoft.esd;

public class CheckClientRet {
    public String sVersion, sUrl, sChecksum;
    public int iUrlType;
}
