package com.elmetra.asp_api.model;

/**
 * Only the type argument of its ServerApi call; no caller reads a field of it yet.
 */
public class LoginModel {

}
