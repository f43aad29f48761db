// Stand-in for the camera vendor's cloud API reply (a code and the data).
package com.wj.camera.response;

public class BaseDeviceResponse<T> {
    private String code;
    private T data;

    public BaseDeviceResponse(String code, T data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
