package com.syvovio.bajajproduct.activity;

/**
 * The dealer map of the test ride booking. It takes the same "LIST" extra as the product dealer
 * map and shows it the same way.
 */
public class DealerMapsDetailsActivity_TestRide extends DealerMapsDetailsActivityProduct {
}
