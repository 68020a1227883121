package com.briberia.store.util;
