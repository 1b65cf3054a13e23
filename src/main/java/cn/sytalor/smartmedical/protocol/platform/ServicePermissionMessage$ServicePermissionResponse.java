package cn.sytalor.smartmedical.protocol.platform;
