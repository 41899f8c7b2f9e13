package com.ibm.bss.shim.mock;

import com.ibm.bss.shim.AgreementService;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.agreement.Agreement;
import com.ibm.bss.shim.dto.agreement.AgreementTerms;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.mock.db.AgreementTable;
import com.ibm.bss.shim.mock.db.DbTable;
import com.ibm.bss.shim.mock.db.MockDb;

import java.util.List;

/**
 * Mocked implementation of <code>AgreementService</code>.
 */
public class AgreementServiceMock extends MockBase implements AgreementService
{
    private AgreementTable _agreementTable;

    /**
     * Creates a new instance using the specified BSS Factory.
     * 
     * @param factory
     *            The parent <code>BssFactory</code> instance.
     * @param db
     *            The mock database.
     * @param settings
     *            An optional set of settings used to configure the mock.
     */
    public AgreementServiceMock(BssFactory factory, MockDb db, SettingProvider settings)
    {
        super(factory, settings);
        // Must be assigned before the seeding below, because createAgreement inserts through this
        // table.
        _agreementTable = db.agreementTable();
        // Seeds two agreements, a service agreement and terms of use. Each is version 1.0 with
        // English terms only.
        try
        {
            // fake service agreement
            Agreement serviceAgreement = new Agreement();
            serviceAgreement.setAgreementType("SERVICE_AGREEMENT");
            serviceAgreement.setAgreementVersion(1.0);
            AgreementTerms terms = new AgreementTerms();
            terms.setLanguage("en");
            terms.setTerms("Terms for service agreement");
            serviceAgreement.addTerms(terms);
            // Goes through the public createAgreement, so seeded rows get the same owner marker as
            // rows the caller inserts later.
            createAgreement(serviceAgreement);
            // terms of use
            Agreement termsOfUse = new Agreement();
            termsOfUse.setAgreementType("TERMS_OF_USE_AGREEMENT");
            termsOfUse.setAgreementVersion(1.0);
            terms = new AgreementTerms();
            terms.setLanguage("en");
            terms.setTerms("Terms of use agreement");
            termsOfUse.addTerms(terms);
            createAgreement(termsOfUse);
        } catch (BssCallException bce)
        {
            // this has to be a programmer error. if it isn't, it should certainly be a hard fail
            throw new IllegalStateException("Should have been able to create fake data", bce);
        }
    }
    @Override
    public EntityId createAgreement(Agreement agreement) throws BssCallException
    {
        // Every insert uses DbTable.OWNER_IS_CURRENT as the owner marker, including the two
        // agreements seeded in the constructor.
        return _agreementTable.insert(agreement, DbTable.OWNER_IS_CURRENT);
    }

    @Override
    public void deleteAgreement(EntityId agreementId) throws BssCallException
    {
        _agreementTable.delete(agreementId);
    }

    @Override
    public Agreement getAgreement(EntityId agreementId, RequestContext context) throws BssCallException
    {
        return _agreementTable.getToReturn(agreementId, context);
    }

    @Override
    public List<Agreement> getAgreementList(RequestContext context) throws BssCallException
    {
        return _agreementTable.tableScanForReturn(context);
    }

    @Override
    public void modifyAgreement(Agreement agreement) throws BssCallException, ConcurrentModificationException
    {
        // A ConcurrentModificationException from the table update reaches the caller unchanged.
        _agreementTable.update(agreement);
    }

    @Override
    public Agreement getSignedAgreementForSubscription(RequestContext context) throws BssCallException
    {
        // TBD returns null for now
        return null;
    }
}
