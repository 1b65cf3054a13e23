package com.ralmenix.vdoor.listener.out;

/**
 * 映射按键
 */
public interface IAvKeyCodeProvider {
    /**
     * 根据输入的别名返回服务器端的声明的按键与码值
     *
     * @param inputPrefixKey 输入的别名，即在服务器端声明的别名
     */
    String getDoorPhoneKeyCode(int inputPrefixKey);
}
