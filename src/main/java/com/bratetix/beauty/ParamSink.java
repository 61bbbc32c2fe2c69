package com.bratetix.beauty;

public class ParamSink {
    public void setFloatA(float value) {
    }

    public void setIntA(int value) {
    }

    public void setIntPairA(int first, int second) {
    }

    public void setTextA(String text) {
    }

    public void setFloatB(float value) {
    }

    public void setIntB(int value) {
    }

    public void setIntPairB(int first, int second) {
    }

    public void setTextB(String text) {
    }

    public void setFloatC(float value) {
    }

    public void setIntC(int value) {
    }

    public void setIntPairC(int first, int second) {
    }

    public void setFloatD(float value) {
    }

    public void setIntPairD(int first, int second) {
    }

    public void setFloatE(float value) {
    }

    public void setIntPairE(int first, int second) {
    }

    public void setFloatF(float value) {
    }

    public void setIntPairF(int first, int second) {
    }

    public void setFloatG(float value) {
    }

    public void setFloatH(float value) {
    }

    public void setFloatI(float value) {
    }

    public void setFloatJ(float value) {
    }

    public void setFloatK(float value) {
    }

    public void setFloatL(float value) {
    }

    public void setFloatM(float value) {
    }

    public void setFloatN(float value) {
    }

    public void setFloatO(float value) {
    }

    public void setFloatP(float value) {
    }

    public void setFloatQ(float value) {
    }

    public void setFloatR(float value) {
    }
}
