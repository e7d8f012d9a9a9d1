package com.norlatro.layout.bean.response;

// TODO J16 float ball: the float menu items the server sends
public class FloatInfoResponse {
}
