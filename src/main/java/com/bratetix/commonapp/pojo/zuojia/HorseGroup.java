package com.bratetix.commonapp.pojo.zuojia;

import java.io.Serializable;

/**
 * One group of mounts (座驾) of the cached list.
 */
public class HorseGroup implements Serializable {
}
