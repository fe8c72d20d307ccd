package com.fx.reader.accountmodule.camera.view;

/** A picture or text file could not be written or read. */
public class FileApiException extends Exception {

    public FileApiException() {
        super("文件读写失败");
    }

    public FileApiException(String message) {
        super(message);
    }
}
