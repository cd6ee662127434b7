package com.arcsoft.closeli.data;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.smb.CameraCursors;

/**
 * A business account's selection as the userdata table keeps it: the boss (company) whose
 * cameras are shown, and the record type that filters them by scope, scope id, account or
 * company.
 */
public class SmbInfo {
    private int id;
    private int companyId;
    private int recordType;
    private String title;
    private int scope;
    private int scopeId;
    private String account;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getBossId() {
        return companyId;
    }

    public void setBossId(int bossId) {
        this.companyId = bossId;
    }

    /** The boss's account id, which the store cameras name as their owner. */
    public int getAccountId() {
        return companyId;
    }

    /** The logged-in account's user id, which followed cameras name as their owner. */
    public int getUserId() {
        return com.arcsoft.closeli.smb.AccountManager.getInstance().getUserId();
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /** The value that the record type filters by: scope (2), scope id (3), account (4), company (7). */
    public int getRecordValue() {
        switch (recordType) {
            case 2:
                return scope;
            case 3:
                return scopeId;
            case 4:
                try {
                    return Integer.parseInt(account);
                } catch (NumberFormatException e) {
                    return -1;
                }
            case 7:
                return companyId;
            default:
                return -1;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public int getScopeId() {
        return scopeId;
    }

    public void setScopeId(int scopeId) {
        this.scopeId = scopeId;
    }

    /** The region filter: country is the scope, state the scope id. */
    public int getCountryId() {
        return scope;
    }

    public int getStateId() {
        return scopeId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Stores this row: updates it when it has an id, else inserts it. */
    public void save() {
        CameraCursors.save(IPCamApplication.getAppContext().getContentResolver(), this);
    }
}
