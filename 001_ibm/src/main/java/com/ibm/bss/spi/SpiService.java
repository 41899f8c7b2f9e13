package com.ibm.bss.spi;

/**
 * Common type of the SPI (service-provider) client services.
 */
public interface SpiService {
}
