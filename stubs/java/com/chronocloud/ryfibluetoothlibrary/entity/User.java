// Stand-in for the scale library's User: one user slot stored on the scale.
package com.chronocloud.ryfibluetoothlibrary.entity;

public class User {
    private final String numericalOder;

    public User(String numericalOder) {
        this.numericalOder = numericalOder;
    }

    public String getNumericalOder() {
        return numericalOder;
    }
}
