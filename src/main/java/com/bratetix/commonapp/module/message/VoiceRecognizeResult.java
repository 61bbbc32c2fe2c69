/*
 * Maps a speech recognition reply whose fields all sit under Response. A non-null Error marks
 * failure, and one known error code maps to a fixed message.
 */
package com.bratetix.commonapp.module.message;

import java.io.Serializable;

public class VoiceRecognizeResult implements Serializable {
    public Data Response;

    public class Data implements Serializable {
        public String WordList;
        public String AudioDuration;
        public String RequestId;
        public String Result;
        public String WordSize;
        public ErrorInfo Error;

        public class ErrorInfo implements Serializable{
            public String Code;
            public String Message;
        }
    }

    public boolean isSuccess() {
        return Response.Error == null;
    }

    /**
     * Needs Response.Error to be non-null, so call it only when isSuccess is false; any other code
     * returns "".
     */
    public String getErrorMsg(){
        if ("FailedOperation.ErrorRecognize".equals(Response.Error.Code)){
            return "识别失败";
        }
        return "";
    }
}
