// Stand-in for the camera vendor's reply to a setting request (statusCode "1" is success).
package com.wj.camera.response;

public class ResponseStatus {
    public ResponseStatusDTO ResponseStatus;

    public static class ResponseStatusDTO {
        public String statusCode;
    }
}
