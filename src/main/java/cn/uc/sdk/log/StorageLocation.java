package cn.uc.sdk.log;

// 存储位置
public enum StorageLocation {
    INTERNAL, SDCARD
}
