package com.vallevel.rbtsdkui;

public class UIUtils {
}
