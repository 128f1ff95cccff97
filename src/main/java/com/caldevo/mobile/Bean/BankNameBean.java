package com.caldevo.mobile.Bean;

import java.io.Serializable;

/**
 * 可选银行。id is sent as the "bank" parameter.
 */
public class BankNameBean implements Serializable {

    public String bankName;
    public String id;
}
