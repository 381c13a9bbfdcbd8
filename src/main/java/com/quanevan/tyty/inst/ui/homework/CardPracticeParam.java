package com.quanevan.tyty.inst.ui.homework;

import java.io.Serializable;

/** The card a new practice goes into; a new card when nothing else is given. */
public class CardPracticeParam implements Serializable {
}
