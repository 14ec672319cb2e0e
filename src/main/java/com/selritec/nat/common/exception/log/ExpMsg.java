/*
 * Holds one exception record as a row of exp_message; each field maps to the column of the same
 * name, which ExpMsgDao_Impl reads and writes through the getters and setters.
 */
package com.selritec.nat.common.exception.log;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.selritec.nat.common.utils.Utils;

import java.util.UUID;

/**
 * One exception message, stored in table exp_message until it is uploaded. status 0 = not yet
 * uploaded, 1 = uploaded; date is the local time it was made, for the clean-up by age.
 */
@Entity(tableName = "exp_message")
public class ExpMsg {
    /**
     * A new random UUID for each new object, so separately made records get distinct keys; rows
     * read back replace it through setId.
     */
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();
    /**
     * Starts at 0, so a new record is counted by the status = 0 queries until setExpMsgStatus
     * changes it.
     */
    private int status = 0;
    /**
     * Stored and compared as text by deleteExpMsgsBeforeData, so a cutoff must be written in the
     * same form getCurrentTime gives.
     */
    private String date = Utils.INSTANCE.getCurrentTime();
    private String logTime;
    private String errorCode;
    private String errorMsg;
    /**
     * Boxed so that an absent type is stored as SQL NULL rather than 0.
     */
    private Integer deviceType;
    private String deviceCode;

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getLogTime() { return logTime; }
    public void setLogTime(String logTime) { this.logTime = logTime; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public Integer getDeviceType() { return deviceType; }
    public void setDeviceType(Integer deviceType) { this.deviceType = deviceType; }
    public String getDeviceCode() { return deviceCode; }
    public void setDeviceCode(String deviceCode) { this.deviceCode = deviceCode; }

    @NonNull
    @Override
    public String toString() {
        return "ExpMsg{id=" + id + ", status=" + status + ", date=" + date + ", logTime=" + logTime
                + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", deviceType=" + deviceType
                + ", deviceCode=" + deviceCode + "}";
    }
}
