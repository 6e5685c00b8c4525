/*
 * Holds a Data payload with a TaskId string, read directly or through its get/set pair, and a
 * TaskDone flag that defaults to false, beside the shared error and re-login fields.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class ResponseTask {
    public DataInner Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

    public class DataInner {
        public String TaskId;
        public boolean TaskDone;

        public String getTaskId() {
            return TaskId;
        }

        public void setTaskId(String taskId) {
            TaskId = taskId;
        }
    }


}
