package com.syvovio.bajajproduct.activity;

/**
 * The product web page opened from the product lists and the test ride screens. It takes the same
 * "URL" extra as WebForProductActivity and shows it the same way.
 */
public class WebForProductActivityNew extends WebForProductActivity {
}
