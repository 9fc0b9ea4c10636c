// Stand-in for the PayU custom browser's Bank (served by no registry): the browser fragment that
// hosts the bank's page.
package com.payu.custombrowser;

public class Bank {
}
