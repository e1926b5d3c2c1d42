package com.bririrex.game.interf;

/**
 * Marks a user manager of the QQ-style channels.
 */
public interface SGQQInter {
}
