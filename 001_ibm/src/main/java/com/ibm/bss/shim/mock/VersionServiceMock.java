package com.ibm.bss.shim.mock;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.VersionService;
import com.ibm.bss.shim.mock.db.MockDb;

/**
 * VersionServiceMock
 * Mock implementation of the interface that allows access to the version on the interface
 */
public class VersionServiceMock extends MockBase implements VersionService {

  /**
   * Constructor
   */
  public VersionServiceMock(BssFactory factory, MockDb db,
                                SettingProvider settings) {
    super(factory, settings);
  }

  /**
   * @see com.ibm.bss.shim.VersionService#getDriverVersion()
   */
  @Override
  public String getDriverVersion() {
    // The number in this string equals the model version returned by getModelVersion. Change both
    // together.
    return "MOCK_R35";
  }

  /**
   * @see com.ibm.bss.shim.VersionService#getModelVersion()
   */
  @Override
  public int getModelVersion() {
    return 35;
  }
}
