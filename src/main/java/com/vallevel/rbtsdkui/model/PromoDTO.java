package com.vallevel.rbtsdkui.model;

import java.io.Serializable;

/**
 * An event promotion the app config points at, as its URL answers it.
 */
public class PromoDTO implements Serializable {
}
