package com.google.common.util.concurrent;

public final class r {}
